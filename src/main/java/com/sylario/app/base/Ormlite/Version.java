/*
 * Maps the ORMLite table tb_version: each row holds a version string under an id that ORMLite
 * generates on insert.
 */
package com.sylario.app.base.Ormlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/***
 * 版本信息: one row per recorded app version.
 */
@DatabaseTable(tableName = "tb_version")
public class Version implements Serializable {

    /** 唯一标识 */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Stored in the version column; the field name and column name are the same.
     */
    @DatabaseField(columnName = "version")
    private String version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
