// Replacement for the Router library: fills an activity's @InjectParam fields; implemented by <Activity>$$Router$$ParamInjector.
package com.chenenyu.router;

public interface ParamInjector {

    void inject(Object target);
}
