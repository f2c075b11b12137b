package com.pelvetec.transparentworkshop.dispatcher.bean;

import java.io.Serializable;

/**
 * Serializable summary of one user in Data.userList, with identity, job codes and a repair count.
 */
public class UserList implements Serializable {
    private static final long serialVersionUID = -6365826508922653824L;

    public int id;
    public String userCode;
    public String userName;
    public String userHead;
    public String jobName;
    public String jobCode;
    /**
     * Primitive int, so an unset count reads as 0.
     */
    public int repairCount;
}
