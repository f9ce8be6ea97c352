/*
 * Lombok data holder for one saved broker login: broker id and name, user id and password.
 */
package com.teltavan.futuresapp.model.entity;

import lombok.Data;

/**
 * 保存的交易登录记录，每个期货公司一条
 */
@Data
public class TradeLoginRecordEntity {
    private String brokerID;
    private String brokerName;
    private String userID;
    private String password;
}
