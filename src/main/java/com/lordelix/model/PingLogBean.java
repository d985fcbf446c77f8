/*
 * Maps one row of the PingLog table through xUtils database annotations, keyed by startTime, with
 * a result string column.
 */
package com.lordelix.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "PingLog")
public class PingLogBean {
    @Id
    public long startTime;
    @Column(column = "result")
    public String result;
}
