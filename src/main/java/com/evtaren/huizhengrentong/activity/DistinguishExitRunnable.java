/*
 * Runnable that ends DistinguishActivity with result code 2, the same code the cancel button
 * returns, so the caller sees both exits alike.
 */
package com.evtaren.huizhengrentong.activity;

class DistinguishExitRunnable implements Runnable {
    final DistinguishActivity activity;

    DistinguishExitRunnable(DistinguishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //结束并返回
        activity.setResult(2);
        activity.finish();
    }
}
