package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.StateImageDaoImpl;

/**
 * Table for entries linking images to states.
 */
@DatabaseTable(daoClass = StateImageDaoImpl.class, tableName = "state_image")
public class StateImage extends BaseImage {

	/**
	 * The name of the State ID field.
	 */
	public static final String STATE_ID_FIELD = "state_id";

    /**
     * Reference to the State object.
     */
    @DatabaseField(columnName=STATE_ID_FIELD, foreign=true)
    private State state;


    /**
     * Returns the associated State object.
     *
     * @return the associated State object
     */
    public State getState()
    {
        // A foreign field: by default ORMLite fills in only the State's ID, so other State fields
        // may be unset unless it is refreshed.
        return state;
    }

    /**
     * Sets the associated State object.
     *
     * @param state State object to set
     */
    public void setState(State state)
    {
        this.state = state;
    }


    /**
     * Returns a basic descriptive string of the object.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("StateImage[");

        String id = "id=" + this.getId();
        String caption = ",caption=" + this.caption;
        String filename = ",filename=" + this.filename;
        String position = ",position=" + this.position;
        // Prints -1 when no State is attached, so toString never dereferences null.
        String state_id = ",state_id=" + ( this.state != null ? this.state.getId() : -1 );

        // caption, filename and position are fields inherited from BaseImage.
        text.append(id).append(caption).append(filename).append(position).append(state_id).append("]");

        return text.toString();
    }
}
