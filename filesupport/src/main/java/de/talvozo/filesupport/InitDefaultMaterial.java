package de.talvozo.filesupport;

/**
 *  Marker Interface for the default material initialization
 */
public interface InitDefaultMaterial {
    
}
