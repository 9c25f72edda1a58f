/*
 * Abstract class that adds no members of its own to ViewModelBase and serves as a common
 * supertype.
 */
package app.base;

import viewmodel.ViewModelBase;

public abstract class AppBase extends ViewModelBase {
}
