/*
 * Class-level annotation that EntityManager reads when it first creates the table. Its column
 * names must match field names exactly.
 */
package com.valvalix.persistent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Table constraint UNIQUE(columns) ON CONFLICT onConflict. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface uniqueConstraints {
	String[] columns();

	ConflictClause onConflict() default ConflictClause.ABORT;
}
