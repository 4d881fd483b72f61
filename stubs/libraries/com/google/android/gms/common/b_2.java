// Stand-in for Google Play services' client callback interfaces under their short names b_2.a_2 (connected: a()) and b_2.b_3 (connection failed).
package com.google.android.gms.common;

public final class b_2 {
    private b_2() {
    }

    public interface a_2 {
        void a();
    }

    public interface b_3 {
    }
}
