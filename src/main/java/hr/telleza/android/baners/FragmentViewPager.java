/*
 * Banner page fragment: the banner number travels as a string argument and picks which banner
 * drawable fills the page.
 */
package hr.telleza.android.baners;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hr.telleza.android.jimba.CaRs.R;

public class FragmentViewPager extends Fragment {

	
	  public static final FragmentViewPager newInstance(String result)
	  {
	    FragmentViewPager f = new FragmentViewPager();
	    Bundle bdl = new Bundle(1);
	    bdl.putString("EXTRA_MESSAGE", result);
	    f.setArguments(bdl);
	    return f;
	  }

      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Relies on newInstance having set the arguments; parseInt throws NumberFormatException
		// for a non-numeric string, and the view is then never built.
		String str = getArguments().getString("EXTRA_MESSAGE");
		int baner = Integer.parseInt(str);
		View v = inflater.inflate(R.layout.fragment_view_pager, container, false);
		ImageView img = (ImageView)v.findViewById(R.id.imV);
        switch(baner){
        case 1: img.setBackgroundResource(R.drawable.banertest1); break;
        case 2: img.setBackgroundResource(R.drawable.banertest3); break;
        case 3: img.setBackgroundResource(R.drawable.banertest2); break;
        case 4: img.setBackgroundResource(R.drawable.banertest4); break;
        // Any number other than 1 to 4 shows the same banner as 1.
        default: img.setBackgroundResource(R.drawable.banertest1); break;
          }
		return v;
	  }
}
