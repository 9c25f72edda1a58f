/*
 * Pairs a filter string with its compiled regular expression. The pattern is left null when
 * compilation fails, so callers can compare the plain string instead. Equality and hashing use
 * only the string.
 */
package io.sentry;

import java.util.Objects;
import java.util.regex.Pattern;

public final class A_2 {
  public final String a;
  public final Pattern b;

  public A_2(String filterString) {
    this.a = filterString;
    Pattern regex = null;
    try {
      regex = Pattern.compile(filterString);
    } catch (Throwable ignored) {
      o1_2.b()
          .j()
          .getLogger()
          .w(
              SentryLevel.DEBUG,
              "Only using filter string for String comparison as it could not be parsed as regex: %s",
              filterString);
    }
    this.b = regex;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == null || A_2.class != o.getClass()) return false;
    A_2 that = (A_2) o;
    return (Objects.equals(this.a, that.a));
  }

  @Override
  public final int hashCode() {
    return (Objects.hash(this.a));
  }
}
