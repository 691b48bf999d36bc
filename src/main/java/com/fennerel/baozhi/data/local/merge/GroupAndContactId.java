/*
 * Holds one Group together with the integer ids of its child contacts.
 */
package com.fennerel.baozhi.data.local.merge;

import com.fennerel.baozhi.model.Group;

import java.util.List;

public class GroupAndContactId {
    public Group group;
    public List<Integer> groupChildIds;
}
