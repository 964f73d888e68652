// Stand-in for firebase-iid's token result (InstanceIdResult) under its shrunk name d.e.c.k.x0; b is the token.
package d.e.c.k;

import com.google.firebase.iid.InstanceIdResult;

public final class x0 implements InstanceIdResult {

    public final String b;

    public x0(String token) {
        this.b = token;
    }

    @Override
    public String getToken() {
        return b;
    }
}
