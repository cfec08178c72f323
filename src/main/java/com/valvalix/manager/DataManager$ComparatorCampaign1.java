/*
 * Compares campaigns by distance for DataManager.listNearbyCampaigns; compare casts both arguments
 * to Campaign and delegates to compareByDistance.
 */
package com.valvalix.manager;

import com.valvalix.entity.Campaign;
import com.valvalix.util.MathUtils;

import java.util.Comparator;

/**
 * Orders campaigns by distance from the application's stored position, nearest first.
 */
public class DataManager$ComparatorCampaign1
  implements Comparator
{
	final DataManager dataManager;
  
  public DataManager$ComparatorCampaign1(DataManager dataManager)
  {
	  this.dataManager=dataManager;
  }
  public int compareByDistance(Campaign lhs, Campaign rhs)
  {
    // A distance of 0.0 counts as not yet computed. The computed value is written back onto the
    // campaign, so it is measured once per sort and keeps that value afterwards.
    if (lhs.distance == 0.0D)
      lhs.distance = MathUtils.GetDistance(this.dataManager.app.latitude, this.dataManager.app.longitude, lhs.latitude, lhs.longitude);
    if (rhs.distance == 0.0D)
      rhs.distance = MathUtils.GetDistance(this.dataManager.app.latitude, this.dataManager.app.longitude, rhs.latitude, rhs.longitude);
    if (lhs.distance < rhs.distance)
      return -1;
    if (lhs.distance == rhs.distance)
      return 0;
    return 1;
  }
  @Override
public int compare(Object obj1,Object obj2){
	  return compareByDistance((Campaign)obj1,(Campaign)obj2);
  }
}
