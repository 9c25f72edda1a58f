/*
 * Abstract subclass of AppBase that declares no members of its own.
 */
package app.rx.operators;

import app.base.AppBase;

public abstract class BaseSubject extends AppBase
{
}
