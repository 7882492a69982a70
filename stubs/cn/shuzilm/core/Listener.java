// Stand-in for the shuzilm device-ID SDK (cn.shuzilm.core), which no registry serves: sends nothing.
package cn.shuzilm.core;

/** Receives the answer of a query. */
public interface Listener {
    void handler(String response);
}
