/*
 * Holds one entity interaction: the user from UserContext, the target entity, and a Boolean attack
 * flag, all set only by the constructor.
 */
package unnamed;

import org.bukkit.entity.Entity;

public class AttackContext extends UserContext {

    private Entity entity;
    private Boolean attack;

    public AttackContext(UserData user, Entity entity, Boolean isAttack) {
        this.user = user;
        this.entity = entity;
        this.attack = isAttack;
    }

    public Entity getEntity() {
        return this.entity;
    }

    public Boolean getAttack() {
        return this.attack;
    }

}
