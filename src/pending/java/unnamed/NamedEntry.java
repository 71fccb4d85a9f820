/*
 * Card entry with a settable title and icon and a subtitle fixed at construction; the superclass
 * measurement starts at zero.
 */
package unnamed;

public final class NamedEntry extends Measurement implements CardWithoutDetails {

    public final String description;
    /**
     * Title and icon stay null until assigned, and the getters return them as stored.
     */
    public String title;
    public Payment icon;

    public NamedEntry() {
        super(0.0d);
        this.description = "";
    }

    @Override // unnamed.CardWithoutDetails
    public String getTitle2() {
        return this.title;
    }

    @Override // unnamed.CardWithoutDetails
    public Payment getIcon() {
        return this.icon;
    }

    @Override // unnamed.CardWithoutDetails
    public String getSubtitle() {
        return this.description;
    }
}
