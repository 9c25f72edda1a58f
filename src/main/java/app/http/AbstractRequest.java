/*
 * Abstract BaseRequest subclass whose constructor only passes the config and listener up to its
 * parent.
 */
package app.http;

import config.RequestConfig;

import listener.RequestListener;

public abstract class AbstractRequest
  extends BaseRequest
{
  public AbstractRequest(RequestConfig config, RequestListener listener)
  {
    super(config, listener);
  }
}
