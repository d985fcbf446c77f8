/*
 * Row type for the xUtils table httpLog, keyed by url, holding a POST request's start and end
 * times, success flag and server-side timing values.
 */
package com.lordelix.base.http;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "httpLog")
public class HttpPostLogBean {

    @Id
    public String url;

    @Column(column = "startTime")
    public long startTime;

    public long endTime;

    public boolean requestIsSuccess;

    public double serverGetRequestTime;
    public double serverSendResponseTime;
    public String apiProcessTime;
}
