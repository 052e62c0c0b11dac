/*
 * Defines a one-method contract whose implementations receive an arbitrary target object to act
 * on.
 */
package com.talromex.experiment.promotion.common;

public interface Injectable {

  void inject(Object target);
}
