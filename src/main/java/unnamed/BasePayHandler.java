/*
 * Keeps the Application passed to initialize; the field is null until initialize runs.
 */
package unnamed;

import android.app.Application;

/** 支付服务基类：保存应用上下文 */
public abstract class BasePayHandler implements PayAuthService {
    protected Application application;

    @Override
    public void initialize(Application app) {
        this.application = app;
    }
}
