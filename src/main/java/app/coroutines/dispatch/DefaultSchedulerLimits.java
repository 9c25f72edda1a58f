/*
 * Declares a TaskQueue subtype that adds no members or behavior.
 */
package app.coroutines.dispatch;

import internal.TaskQueue;

public final class DefaultSchedulerLimits extends TaskQueue {}
