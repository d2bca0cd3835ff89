/*
 * Carries the objects one screen hands to the next as a single Serializable Bundle extra. A sender
 * fills only the fields its receiver reads, and the rest stay null, so a receiver must null-check
 * anything it did not set itself. Writing the bundle serializes every non-null field, so each
 * value put here must itself be serializable. The getters and setters only store and return
 * references and do no checks.
 */
package com.renvelio.Controller;

import com.renvelio.Model.entity.AccountDetails;
import com.renvelio.Model.entity.AddressDomain;
import com.renvelio.Model.entity.OldUser;
import com.renvelio.Model.entity.Rebate;
import com.renvelio.Model.entity.Register;
import com.renvelio.Model.entity.Warehouse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * What one screen hands to the next in a Bundle.
 */
public class HasMap implements Serializable {

    private AddressDomain address;
    /**
     * maps holds rows of mixed-type values and map holds rows of strings. They are separate
     * fields, so the receiver must read the getter that matches the setter the sender called.
     */
    private List<HashMap<String, Object>> maps;
    private Warehouse warehouse;
    private AccountDetails details;
    private List<HashMap<String, String>> map;
    private Rebate rebate;
    private Register register;
    private OldUser oldUser;

    public AddressDomain getAddress() {
        return address;
    }

    public void setAddress(AddressDomain address) {
        this.address = address;
    }

    public List<HashMap<String, Object>> getMaps() {
        return maps;
    }

    public void setMaps(List<HashMap<String, Object>> maps) {
        this.maps = maps;
    }

    public Warehouse getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    public AccountDetails getDetails() {
        return details;
    }

    public void setDetails(AccountDetails details) {
        this.details = details;
    }

    public List<HashMap<String, String>> getMap() {
        return map;
    }

    public void setMap(List<HashMap<String, String>> map) {
        this.map = map;
    }

    public Rebate getRebate() {
        return rebate;
    }

    public void setRebate(Rebate rebate) {
        this.rebate = rebate;
    }

    public Register getRegister() {
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public OldUser getOldUser() {
        return oldUser;
    }

    public void setOldUser(OldUser oldUser) {
        this.oldUser = oldUser;
    }
}
