/*
 * Per-thread paging state written by PagerFilter; each getter falls back to a default when the
 * current thread has nothing set, so code outside a filtered request still sees offset 0 and page
 * size 10.
 */
package com.welnelix.careu.utils.pager;

/**
 * 每个请求的分页参数（偏移量、每页条数），由 web.xml 中的 PagerFilter 设置
 */
public class SystemContext {

    public static final int DEFAULT_PAGESIZE = 10;

    private static final ThreadLocal<Integer> offset = new ThreadLocal<Integer>();

    private static final ThreadLocal<Integer> pagesize = new ThreadLocal<Integer>();

    public static int getOffset() {
        Integer os = offset.get();
        // The null check avoids unboxing an unset value, which would throw NullPointerException.
        return os == null ? 0 : os;
    }

    public static void setOffset(int offsetValue) {
        offset.set(offsetValue);
    }

    public static void removeOffset() {
        offset.remove();
    }

    public static int getPagesize() {
        Integer ps = pagesize.get();
        return ps == null ? DEFAULT_PAGESIZE : ps;
    }

    public static void setPagesize(int pagesizeValue) {
        pagesize.set(pagesizeValue);
    }

    public static void removePagesize() {
        pagesize.remove();
    }
}
