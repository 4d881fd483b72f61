/*
 * Callback that receives a selected position; FavoriteItemClickListener passes it the clicked row
 * index.
 */
package hr.telleza.android.jimba;

public interface IndexSelectionListener
{
    public abstract void select(int idx);
}
