package app.settings;

import app.util.s_2;
import app.util.u;

public final class ErrorListener implements s_2.a_2 {
    @Override
    public final void a(u error) {
        error.printStackTrace();
    }
}
