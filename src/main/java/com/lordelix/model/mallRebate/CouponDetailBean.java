package com.lordelix.model.mallRebate;

import java.io.Serializable;

/**
 * 券商详情bean
 */
public class CouponDetailBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String coupon_id;//优惠券ID
    public String img;//商家图标
    public String title;//标题
    public String content;//描述
    public String price;//优惠券币种+金额
    /**
     * The points needed are held as text; parse them before any arithmetic.
     */
    public String score;//优惠券所需积分 //兑换积分
    public String amount_rebate;//识别号返利
    public String amount_score;//识别号赠送积分
    public String amount_jifenbao;
    /**
     * Despite its name, this field carries the exchange state as the text "1" or "0".
     */
    public String rebate_desc;//兑换状态:1可兑换/0不可兑换
    public String jifenbao;//支付积分宝
    public String jifenbao_discount;//折扣
    public String discount_rate;
    public String pl_score;//点评已获得积分
    public String expire_date;//到期时间
    public String click_url;//领取地址
    public String shop_id;//商家id
    public String shop_name;//商家名称
    public String exchanged_num;//已兑换的数量
    public String exchange_limit;//同一个用户兑换此优惠券的次数
    public String use_limit;//限定
    public String notice;//提示语
    /**
     * This is null until assigned; check it before reading its parts.
     */
    public ExchangeConditionBean exchange_condition;//兑换条件


}
