/*
 * Actions that a failed check can lead to; only KICK and BAN act in PunishmentExecution.
 */
package unnamed;

public enum PunishmentType {
	
    JUST_CANCEL, KICK, BAN;
}
