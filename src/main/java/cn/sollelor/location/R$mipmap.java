/*
 * Holds the integer IDs of five mipmap images, resolved through Android resources, which select
 * the variant for the screen density.
 */
package cn.sollelor.location;

public final class R$mipmap {
    public static final int ic_launcher=0x7f0c0000;
    public static final int ic_launcher_round=0x7f0c0001;
    public static final int ic_pay_alipay=0x7f0c0002;
    public static final int ic_pay_weixin=0x7f0c0003;
    public static final int splash=0x7f0c0004;
}
