/*
 * Plain entity with begin and end values, a name, a cost, and vid, fieldIndex and fieldId values.
 */
package com.valvalix.entity;

import com.valvalix.persistent.Entity;

public class Order  extends Entity{
     public int begin;
     public int end;
     public String name;
     public int cost;
     public int vid;
     public int fieldIndex;
     public int fieldId; 

}
