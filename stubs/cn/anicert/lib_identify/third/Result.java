/*
 * Stand-in for the identity SDK (cn.anicert.*), which no registry serves: the answer of an SDK
 * call, a code (0 is success), a message and a value.
 */
package cn.anicert.lib_identify.third;

public class Result<T> {

    public int code;
    public String msg;
    public T value;

    public Result(int code, String msg, T value) {
        this.code = code;
        this.msg = msg;
        this.value = value;
    }
}
