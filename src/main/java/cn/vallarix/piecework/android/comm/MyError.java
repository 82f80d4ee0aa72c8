/*
 * Throwable whose getMessage returns the string given to its constructor; BaseSubscribe.onError
 * then shows that string.
 */
package cn.vallarix.piecework.android.comm;

public class MyError extends Throwable {
   private String msg;

    public MyError(String msg){
        this.msg=msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
