/*
 * Concrete BaseRequest whose HTTP method is fixed to GET, with construction passed straight to the
 * parent.
 */
package app.http;

import config.RequestConfig;

import listener.RequestListener;

public final class GetRequest
  extends BaseRequest
{
  @Override
  public final String getMethod()
  {
    return "GET";
  }
  
  public GetRequest(RequestConfig config, RequestListener listener)
  {
    super(config, listener);
  }
}
