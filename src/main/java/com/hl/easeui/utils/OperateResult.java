package com.hl.easeui.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The server's reply envelope: success, auth, message, and item/list as JSON text. A new result
 * counts as a success with auth, so only a reply or an error that says otherwise changes that.
 */
public class OperateResult<T> {
    private boolean success = true;
    private boolean auth = true;
    private String message;
    private String item;
    private String list;
    private T itemObj;
    private List<T> listObj;

    public boolean isSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public boolean isAuth() { return auth; }

    public void setAuth(boolean auth) { this.auth = auth; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getItem() { return item; }

    public void setItem(String item) { this.item = item; }

    public String getList() { return list; }

    public void setList(String list) { this.list = list; }

    public T getItemObj() { return itemObj; }

    public List<T> getListObj() { return listObj; }

    /**
     * Fills itemObj and listObj from item and list. For String the item is kept as it came (an id,
     * a URL or JSON text), since it need not be JSON.
     */
    @SuppressWarnings("unchecked")
    public void parseObject(Class<T> clazz) {
        if (item != null && !item.isEmpty()) {
            itemObj = clazz == String.class ? (T) item : JSON.parseObject(item, clazz);
        }
        if (list != null && !list.isEmpty()) {
            listObj = JSON.parseArray(list, clazz);
        }
    }
}
