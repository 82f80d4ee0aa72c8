package cn.vallarix.piecework.android.bean;

/**
 * 所有接口的返回外层：rspCode 为 "0000" 表示成功，data 是 3DES 加密后的结果 JSON。
 */
public class BaseBean {
    public String rspCode;
    private String data;

    public String getData() {
        return data;
    }
}
