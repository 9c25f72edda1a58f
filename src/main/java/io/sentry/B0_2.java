/*
 * One class implements several of the SDK's service interfaces with do-nothing behaviour and is
 * shared through five static instances. Most methods are empty or return a fixed null, false, true
 * or constant value. There are two kinds of exception. The console methods n, q and w format their
 * input and print it to standard output. f builds a new transport object from the options it is
 * given.
 */
package io.sentry;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class B0_2 implements K_2, Z0_2, a1_2, Y_2, f0_2, g0_2, N_2 {

  public static final B0_2 a = new B0_2();
  public static final B0_2 b = new B0_2();
  public static final B0_2 c = new B0_2();
  public static final B0_2 d = new B0_2();
  public static final B0_2 e = new B0_2();

  @Override
  public boolean A(SentryLevel level) {
    return true;
  }

  @Override
  public Future C(final Runnable runnable, final long delayMillis) {
    // The runnable and delay are ignored. The returned task is never started by this class.
    return new FutureTask<>(new D_2(1));
  }

  @Override
  public void a(boolean enabled) {}

  @Override
  public void b() {}

  @Override
  public void c(e0 value) {}

  @Override
  public void close() {}

  @Override
  public X0_2 d(e2_2 value, List list, Z1_2 options) {
    return null;
  }

  @Override
  public void e(Boolean closed) {}

  @Override
  public io.sentry.transport.g_2 f(Z1_2 options, h.PhoneSource phoneSource) {
    // f is the one member that builds a working object: a transport wired to a RetryQueue for
    // these options, the options' transport gate and the phone source.
    return new io.sentry.transport.c_2(
        options, new c5.RetryQueue(options), options.getTransportGate(), phoneSource);
  }

  @Override
  public void g(ProfileLifecycle profileLifecycle) {}

  @Override
  public void h() {}

  @Override
  public void i(long flushTimeoutMillis) {}

  @Override
  public boolean isClosed() {
    return false;
  }

  @Override
  public boolean isRunning() {
    return false;
  }

  @Override
  public void j(ProfileLifecycle profileLifecycle, m2_2 decision) {}

  @Override
  public io.sentry.rrweb.b_2 k(e_2 input) {
    return null;
  }

  @Override
  public void l() {}

  @Override
  public void m() {}

  @Override
  public void n(SentryLevel level, Throwable throwable, String message, Object... args) {
    // message is used as a format string. throwable must not be null here, whereas q below handles
    // a null throwable.
    String formatted = String.format(message, args);
    String description = throwable.toString();
    StringWriter stringWriter = new StringWriter();
    throwable.printStackTrace(new PrintWriter(stringWriter));
    System.out.println(
        level + ": " + formatted + " \n " + description + "\n" + stringWriter.toString());
  }

  @Override
  public io.sentry.protocol.s_2 o() {
    return io.sentry.protocol.s_2.b;
  }

  @Override
  public Z0_2 p() {
    // Returns the shared instance b rather than this, so all five instances hand out the same
    // object.
    return b;
  }

  @Override
  public void q(SentryLevel level, String message, Throwable throwable) {
    if (throwable == null) {
      // With no throwable, this delegates to w with no format arguments, so message still passes
      // through String.format.
      w(level, message);
      return;
    }
    // The throwable's toString fills the first format specifier in message, and its stack trace is
    // printed on the lines after.
    String formatted = String.format(message, throwable.toString());
    StringWriter stringWriter = new StringWriter();
    throwable.printStackTrace(new PrintWriter(stringWriter));
    System.out.println(level + ": " + formatted + "\n" + stringWriter.toString());
  }

  @Override
  public void start() {}

  @Override
  public void stop() {}

  @Override
  public Future submit(final Runnable runnable) {
    return new FutureTask<>(new D_2(1));
  }

  @Override
  public void w(SentryLevel level, String message, Object... args) {
    // message must be a valid format string for args, or String.format throws.
    System.out.println(level + ": " + String.format(message, args));
  }
}
