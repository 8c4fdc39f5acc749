package com.project.buxiaosheng.Entity;

/**
 * A function button of the common grid. It is a button role like RoleEntity (name and logo), so
 * it is RoleEntity under the name the function grid uses.
 */
public class CommonButtonEntity extends RoleEntity {
}
