/*
 * Maps one row of tb_jpush: an auto-numbered key and five text columns. ORMLite sets the private
 * fields directly, other code reaches them through the getters and setters, and toString prints
 * every field for logging.
 */
package com.sylario.app.base.Ormlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/***
 * 推送的信息
 */
@DatabaseTable(tableName = "tb_jpush")
public class JPush implements Serializable {

    /** 唯一标识 */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "jump")
    private String jump;
    @DatabaseField(columnName="opentype")
    private String opentype;//打开类型(app:打开app、h5:内置浏览器、no:无动作、page:跳转页面、main:主页面)
    @DatabaseField(columnName="openvar")
    private String openvar;//打开参数( 根据open_type的不同 对应 不能格式，例：type(h5) url(h5:http://www.baidu.com)
    @DatabaseField(columnName = "version")
    private String version;
    @DatabaseField(columnName = "version_scope") //范围
    private String version_scope;

    @Override
    public String toString() {
        // Null strings print as 'null' inside quotes, so an object with id 3 and nothing else set
        // gives JPush{id=3, jump='null', opentype='null', openvar='null', version='null',
        // version_scope='null'}, which looks the same as the literal text "null".
        return "JPush{" +
                "id=" + id +
                ", jump='" + jump + '\'' +
                ", opentype='" + opentype + '\'' +
                ", openvar='" + openvar + '\'' +
                ", version='" + version + '\'' +
                ", version_scope='" + version_scope + '\'' +
                '}';
    }

    /**
     * The database assigns this on insert and ORMLite writes it back, so it reads 0 on an object
     * that has never been stored unless setId changed it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion_scope() {
        return version_scope;
    }

    public void setVersion_scope(String version_scope) {
        this.version_scope = version_scope;
    }

    public String getOpentype() {
        return opentype;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public String getOpenvar() {
        return openvar;
    }

    public void setOpenvar(String openvar) {
        this.openvar = openvar;
    }
}
