// Stand-in for Firebase JobDispatcher's Job and Job.Builder (not served); build() builds the job.
package com.firebase.jobdispatcher;

/**
 * Copies Builder fields into a Job; unlike Firebase JobDispatcher, build() never validates or
 * throws.
 */
public class Job {

    public final String service;
    public final String tag;
    public final int lifetime;
    public final int[] constraints;
    public final boolean recurring;
    public final boolean replaceCurrent;

    Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        lifetime = builder.lifetime;
        constraints = builder.constraints;
        recurring = builder.recurring;
        replaceCurrent = builder.replaceCurrent;
    }

    public static class Builder {

        public String service;
        public String tag;
        public int lifetime;
        public int[] constraints;
        public boolean recurring;
        public boolean replaceCurrent;

        public Builder(Object validator) {
        }

        public Job build() {
            return new Job(this);
        }
    }
}
