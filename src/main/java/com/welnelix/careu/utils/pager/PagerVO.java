/*
 * Serializable result of one paged query: the current page's rows as string-keyed maps plus the
 * overall count; the two are set separately and nothing checks that they agree.
 */
package com.welnelix.careu.utils.pager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 分页结果：当前页的数据 datas 和不分页时的总条数 total
 */
public class PagerVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int total;

    private List<Map<String, Object>> datas;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Map<String, Object>> getDatas() {
        return datas;
    }

    public void setDatas(List<Map<String, Object>> datas) {
        this.datas = datas;
    }
}
