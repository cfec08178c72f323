/*
 * Orders Campaign objects by begin time against the current clock for Collections.sort; compare
 * casts both arguments to Campaign and delegates to compareByTime.
 */
package com.valvalix.manager;

import com.valvalix.entity.Campaign;

import java.util.Comparator;

public class DataManager$ComparatorCampaign
  implements Comparator
{
	final DataManager dataManager;
  
  public DataManager$ComparatorCampaign(DataManager dataManager)
  {
	  this.dataManager=dataManager;
  }

  // past campaigns: latest first; upcoming campaigns come first, earliest first
  public int compareByTime(Campaign lhs, Campaign rhs)
  {
    // 1 is the default result. It stands when lhs is past and rhs upcoming, or when lhs starts
    // later within the same group. Example, now 100: lhs 50 and rhs 150 give 1; lhs 150 and rhs 50
    // give -1.
    int i = 1;
    if ((lhs.beginTime < System.currentTimeMillis()) && (rhs.beginTime < System.currentTimeMillis()))
    {
      if (lhs.beginTime > rhs.beginTime)
        i = -1;
      else if (lhs.beginTime == rhs.beginTime)
        i = 0;
    }
    else if (lhs.beginTime >= System.currentTimeMillis())
    {
      if (rhs.beginTime < System.currentTimeMillis())
        i = -1;
      else if (lhs.beginTime < rhs.beginTime)
        i = -1;
      else if (lhs.beginTime == rhs.beginTime)
        i = 0;
    }
    return i;
  }

  @Override
public int compare(Object obj1, Object obj2) {
	  return compareByTime((Campaign)obj1,(Campaign)obj2);
}
}
