/*
 * Binder that the update service hands to bound clients so they can add or remove an
 * UpdateCallBack on the service's callbacks list. A null callback is ignored on both register and
 * unregister.
 */
package com.evnetix.gywo.service;

import com.evnetix.gywo.update.UpdateCallBack;
import com.evnetix.gywo.update.UpdateService;

/**
 * 下载服务的 Binder: 登记或注销结果回调
 */
class UpdateBinderImpl extends UpdateService.Stub {

    private final ServiceUpdate service;

    UpdateBinderImpl(ServiceUpdate service) {
        this.service = service;
    }

    @Override
    public void registerCallback(UpdateCallBack cb) {
        if (cb != null) {
            service.callbacks.register(cb);
        }
    }

    @Override
    public void unregisterCallback(UpdateCallBack cb) {
        if (cb != null) {
            service.callbacks.unregister(cb);
        }
    }
}
