/*
 * Completes pending requests: it looks up the BaseRequest that PushManager holds for a response
 * Block and, when that request's callback is a RequestTask, sets the error type and result on it
 * and finishes it.
 */
package app.stats;

import app.stats.BaseRequest;
import app.stats.PushManager;
import app.stats.Block;
import app.request.RequestTask;

import java.io.Serializable;

public abstract class BaseHandler extends ResponseHandler {
    public void deliver(Block request, Serializable data) {
        deliverWithErrorType(request, data, request.getErrorType());
    }

    public BaseRequest findRequest(Block request) {
        return PushManager.getInstance().getRequest(request);
    }

    public <T extends BaseRequest> T findRequestAs(Block request) {
        return (T) findRequest(request);
    }


    public void deliverWithErrorType(Block request, Serializable data, int errorType) {
        BaseRequest entity = findRequest(request);
        // Returns silently when no request matches or its callback isn't a RequestTask, so the
        // data is dropped.
        if (entity == null || entity.getCallback() == null || !(entity.getCallback() instanceof RequestTask)) {
            return;
        }
        RequestTask requestTask = (RequestTask) entity.getCallback();
        requestTask.setErrorType(errorType);
        requestTask.setResult(data);
        requestTask.finish();
    }


}
