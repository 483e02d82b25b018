package com.bririren.pst.entity;

/**
 * Stand-in for the EPB framework entity EpEmp (table EP_EMP).
 */
public class EpEmp {

    private String orgId;
    private String empId;
    private String name;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
