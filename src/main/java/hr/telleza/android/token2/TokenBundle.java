/*
 * Pairs a token serial with its application records and serializes them by hand: an int 0, the
 * serial as UTF, the record count, then each record's own data.
 */
package hr.telleza.android.token2;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class TokenBundle implements Externalizable
{

    private String serial;
    private ApplicationRecord[] entries;

    public TokenBundle()
    {
    }

    public TokenBundle(String tokenSerial, ApplicationRecord[] appEntries)
    {
        serial = tokenSerial;
        entries = appEntries;
    }

    public final String getSerial()
    {
        return serial;
    }

    public final ApplicationRecord[] getEntries()
    {
        return entries;
    }

    @Override
    public final void readExternal(ObjectInput in) throws IOException
    {
        int i = 0;
        // The leading int written as 0 is read and discarded; a fresh ApplicationRecord is created
        // for each counted entry.
        in.readInt();
        serial = in.readUTF();
        i = in.readInt();
        entries = new ApplicationRecord[i];
        for(int j = 0; j < i; j++)
        {
            entries[j] = new ApplicationRecord();
            entries[j].readExternal(in);

        }

    }

    @Override
    public final void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(0);
        out.writeUTF(serial);
        int i = entries.length;
        out.writeInt(i);
        for(int j = 0; j < i; j++)
            entries[j].writeExternal(out);

    }

}
