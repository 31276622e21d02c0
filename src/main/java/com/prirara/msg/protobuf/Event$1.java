/*
 * Receives the root file descriptor while it is being built, stores it in Event.descriptor, and
 * returns no extension registry.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class Event$1 implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
          Event.descriptor = root;
          return null;
        }
      }
