// Stand-in for Firebase JobDispatcher's Job and Job.Builder (not served) under their shrunk names.
// Builder fields: b service class, d tag, f lifetime, g constraints, i recurring, j replace current;
// j() builds the job.
package com.garrevo.jobdispatcher;

public class r {

    public final String service;
    public final String tag;
    public final int lifetime;
    public final int[] constraints;
    public final boolean recurring;
    public final boolean replaceCurrent;

    r(b_2 builder) {
        service = builder.b;
        tag = builder.d;
        lifetime = builder.f;
        constraints = builder.g;
        recurring = builder.i;
        replaceCurrent = builder.j;
    }

    public static class b_2 {

        public String b;
        public String d;
        public int f;
        public int[] g;
        public boolean i;
        public boolean j;

        public b_2(Object validator) {
        }

        public r j() {
            return new r(this);
        }
    }
}
