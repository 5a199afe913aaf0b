/*
 * Carries a cancellation card: a long id, a list of graded cancellation-fee entries and the number
 * of hours a car is held.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class GetCancelContractCardRes {

        private long id;
        /**
         * Null until setFee is called; the getter returns this same list, so edits through it
         * change this object.
         */
        private List<GradientCancelOrderFee> fee;
        /**
         * An int defaulting to 0 until set.
         */
        private int keepHours;//留车时长(小时)

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public List<GradientCancelOrderFee> getFee() {
            return fee;
        }

        public void setFee(List<GradientCancelOrderFee> fee) {
            this.fee = fee;
        }

        public int getKeepHours() {
            return keepHours;
        }

        public void setKeepHours(int keepHours) {
            this.keepHours = keepHours;
        }



}
