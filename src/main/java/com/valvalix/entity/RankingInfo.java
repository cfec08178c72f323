/*
 * Plain entity pairing win, lose, draw and score counts with one user and one club.
 */
package com.valvalix.entity;

import com.valvalix.persistent.Entity;

public class RankingInfo extends Entity {
	public int draw;
	public int score;
	public int lose;
	public int win;
	public People user;
	public ClubInfo club;
}
