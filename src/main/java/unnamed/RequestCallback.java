/*
 * Base for request results: onSuccess gets the response body and onFailure the error text.
 */
package unnamed;

public abstract class RequestCallback<T>
{
  public abstract void onSuccess(T paramT);
  
  public abstract void onFailure(T paramT);
}
