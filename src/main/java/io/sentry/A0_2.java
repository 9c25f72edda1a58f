package io.sentry;

/**
 * No-op connection status provider: the status is always unknown and observers are never added.
 */
public final class A0_2 implements J_2 {

  @Override
  public boolean c(final I_2 observer) {
    // false reports that the observer was not kept, so d has nothing to remove.
    return false;
  }

  @Override
  public void d(final I_2 observer) {}

  @Override
  public IConnectionStatusProvider$ConnectionStatus b() {
    return IConnectionStatusProvider$ConnectionStatus.UNKNOWN;
  }

  @Override
  public String a() {
    return null;
  }
}
