/*
 * Stand-in for the identity SDK (cn.anicert.*), which no registry serves: the callback of
 * CtidService.open.
 */
package cn.anicert.lib_open.ui.status;

public interface OpenStatusBack {

    void openStatus(int status);

    void obtainCtid(String ctid, String pid);
}
