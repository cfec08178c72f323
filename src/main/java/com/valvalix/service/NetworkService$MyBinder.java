/*
 * Plain Binder subclass that adds no members of its own.
 */
package com.valvalix.service;

import android.os.Binder;

public class NetworkService$MyBinder extends Binder
{
}
